package com.misarel.hei.analytic;

/**
 * The Adjust channel's analytics; Adjust itself is started by BasicAdapterAdjust.
 */
public class AnalyticAdapterAdjust {
}
