package com.misarel.hei.analytic;

/**
 * The Facebook channel's analytics; the Facebook SDK itself is started by BasicAdapterFaceBook.
 */
public class AnalyticAdapterFacebook {
}
