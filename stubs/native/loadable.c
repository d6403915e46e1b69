/*
 * Stand-in for the native libraries libsiniteksdk.so and libcrypto.so that OpenSSLRSAUtil loads
 * with System.loadLibrary before it uses lib.openssl.raswrapper. The RSA work is done by the Java
 * stand-in of raswrapper (stubs/java/lib/openssl), so these libraries only have to load:
 * build/resources.sh compiles this file under both names into target/native.
 */
int stand_in_loadable(void) { return 1; }
