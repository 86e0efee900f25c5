package com.misarel.hei.android.func.screenshot;

/**
 * 获取截屏 回调函数
 */
public abstract class HeScreenShotListener {
    /**
     * 请尽快返回 勿做耗时操作
     *
     * @param imagePath 图片的路径
     */
    protected abstract void onShot(String imagePath);

    /**
     * 截屏错误，返回错误的原因
     *
     * @param msg 错误原因
     */
    protected abstract void onShotFailed(String msg);
}
