/*
 * Contract for a page indicator: set up with a page count and gravity, then told the current page.
 */
package com.ys.rollviewpager;

public interface HintView
{
    /**
     * 初始化相关数据
     */
    public void initView(int length, int gravity);

    /** 正在播放第几个广告页 */
    public void setCurrent(int current);
}
