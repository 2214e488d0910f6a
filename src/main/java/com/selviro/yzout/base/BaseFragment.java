package com.selviro.yzout.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Calls hookStep1 once for each true entry; an empty array does nothing.
     */
    public void hookStep(boolean[] hooks) {
        for (boolean hook : hooks) {
            if (hook) {
                hookStep1();
            }
        }
    }

    public void hookStep1() {
        System.out.println("\u66f4\u5177\ufffd?\u8981\u5b9e\u73b0\u94a9\u5b50\u65b9\ufffd?1");
    }

    public abstract void initData();
}
