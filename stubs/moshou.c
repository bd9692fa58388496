/* Stand-in for the game's native library libmoshou.so, which is not in this repository: an empty
 * library, so that NativeLoader.loadNative() loads a real file under Robolectric. */
