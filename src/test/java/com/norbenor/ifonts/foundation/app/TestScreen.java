package com.norbenor.ifonts.foundation.app;

/**
 * A screen of the app for the tests: BaseActivity as the app's screens extend it.
 */
public class TestScreen extends BaseActivity {
}
