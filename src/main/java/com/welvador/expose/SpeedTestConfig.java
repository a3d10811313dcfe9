package com.welvador.expose;

/**
 * Speed-test options of Config; each test type carries the label the speed test compares with.
 */
public final class SpeedTestConfig {

    public enum TestType {
        QUICK_TEST("Quick Test"),
        FULL_TEST("Full Test");

        public final String testType;

        TestType(String testType) {
            this.testType = testType;
        }
    }

    private SpeedTestConfig() {
    }
}
