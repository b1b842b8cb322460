/*
 * Maps an integer type code to a fragment, keeping one shared instance per code in a static cache
 * so most repeated requests reuse it. Codes 2001–2006, 2011, 2012 and 2015–2017 give a
 * HeadlinesContentFragment, 2007 and 2013 a FollowFragment, 3001–3003 a FindFragment, and 2008,
 * 2009 and 2010 each give their own fragment.
 */
package cn.lanvelin.circle.modular.fragment;

import android.os.Bundle;
import android.util.SparseArray;

import cn.lanvelin.circle.basic.BaseMvpFragment;

/**
 * Fragment工厂类，按类型创建并缓存Fragment
 */
public class FragmentFactory {
    /**
     * Static, so cached instances live as long as the process and are shared by every caller;
     * keyed by type code.
     */
    private static final SparseArray<BaseMvpFragment> fragmentCache = new SparseArray<>();

    /**
     * 创建Fragment
     *
     * @param type Fragment类型
     * @return 对应类型的Fragment
     */
    public static BaseMvpFragment createFragment(int type) {
        // Uses a fresh empty Bundle, so the fragment's only argument is the fragment_type value
        // added below.
        return createFragment(type, new Bundle());
    }

    /**
     * 创建Fragment
     *
     * @param type   Fragment类型
     * @param bundle 传给Fragment的参数
     * @return 对应类型的Fragment
     */
    public static BaseMvpFragment createFragment(int type, Bundle bundle) {
        // A cache hit returns the stored instance as it is, and the bundle passed in is not
        // applied to it.
        BaseMvpFragment fragment = fragmentCache.get(type);
        if (fragment == null) {
            if (type == 2005 || type == 2006 ||
                    type == 2001 || type == 2004 ||
                    type == 2017 || type == 2002 ||
                    type == 2012 || type == 2011 ||
                    type == 2003 || type == 2016 ||
                    type == 2015) {
                fragment = new HeadlinesContentFragment();
            }
            if (type == 2008) {
                fragment = new KnowledgeFragment();
            }
            if (type == 2007 || type == 2013) {
                fragment = new FollowFragment();
            }
            if (type == 2009) {
                fragment = new SupplyAndDemandFragment();
            }
            if (type == 3001 || type == 3002 || type == 3003) {
                fragment = new FindFragment();
            }
            if (type == 2010) {
                fragment = new MessageFragment();
            }
            //这些类型每次新建，不使用缓存
            if (type != 2002 && type != 2004 && type != 2017 &&
                    type != 2003) {
                // For example, 2001 is cached and a second call returns the same object, while
                // 2002 builds a new HeadlinesContentFragment on each call.
                fragmentCache.put(type, fragment);
            }
            // The type is written into the caller's bundle, so the fragment can read which code it
            // was created for; this overwrites any fragment_type the caller already set.
            bundle.putInt("fragment_type", type);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
