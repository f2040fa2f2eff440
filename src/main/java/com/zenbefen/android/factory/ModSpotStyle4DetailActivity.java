/*
 * Spot style 4 detail screen, behaving exactly like ModSpotDefaultDetailActivity.
 */
package com.zenbefen.android.factory;

public class ModSpotStyle4DetailActivity extends ModSpotDefaultDetailActivity {
}
