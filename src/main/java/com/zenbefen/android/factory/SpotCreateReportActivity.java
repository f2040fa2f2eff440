package com.zenbefen.android.factory;

/**
 * 现场举报：同爆料举报，举报的是现场详情传来的 id
 */
public class SpotCreateReportActivity extends ModContributeBaseReportActivity {
}
