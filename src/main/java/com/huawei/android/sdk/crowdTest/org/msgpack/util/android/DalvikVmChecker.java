package com.huawei.android.sdk.crowdTest.org.msgpack.util.android;

/**
 * This class provides a utility to check Dalvik VM.
 */
public final class DalvikVmChecker {

    private static boolean isDalvikVm;

    static {
        boolean dalvikVm;
        // A null property makes equals throw; the flag is set false and the error rethrown, so
        // class initialization fails.
        try {
            dalvikVm = System.getProperty("java.vm.name").equals("Dalvik");
        } catch (Throwable e) {
            isDalvikVm = false;
            throw e;
        }
        isDalvikVm = dalvikVm;
    }

    /**
     * Checks the Dalvik VM is used or not.
     *
     * @return true if Dalvik VM, false otherwise
     */
    public static boolean isDalvikVm() {
        return isDalvikVm;
    }

}
