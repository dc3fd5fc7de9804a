package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * BaseActivity 的父类，提供 support 库的 Fragment 支持。
 */
public class BaseActivity2 extends FragmentActivity {
}
