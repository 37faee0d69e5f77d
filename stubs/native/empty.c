/* Stands in for the device-only native libraries msaoaidsec and RtsSDK; the build compiles it into target/native/lib<name>.so. */
