/*
 * Integer codes grouped into ad lifecycle events and ad error kinds, each group numbered from 0.
 */
package com.misarel.hei.adapter.entity;

public interface AdConst {
    /**
     * 广告事件常量
     */
    int ADVERT_LOADED = 0;
    int ADVERT_LOADED_FAILED = 1;
    int ADVERT_DISPLAY = 2;
    int ADVERT_DISPLAY_FAILED = 3;
    int ADVERT_CLICK = 4;
    int ADVERT_CLOSE = 5;
    int ADVERT_FINISH = 6;
    int ADVERT_REVENUE = 7;


    /**
     * 广告错误常量
     */
    int ADVERT_ERROR_COMMON = 0;
    /**
     * The error codes reuse the event numbers, so a value means nothing without knowing its group;
     * for example, 1 is both ADVERT_LOADED_FAILED and ADVERT_ERROR_NO_SUPPORT.
     */
    int ADVERT_ERROR_NO_SUPPORT = 1;
    int ADVERT_ERROR_LOADED_FAILED = 2;
    int ADVERT_ERROR_NO_AD = 3;
    int ADVERT_ERROR_DISPLAY_FAILED = 4;
    int ADVERT_ERROR_ID_NULL = 5;
    int ADVERT_ERROR_UNITE_EXCEPTION = 6;
}
