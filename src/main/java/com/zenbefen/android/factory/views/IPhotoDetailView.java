/*
 * Callbacks for a photo-set detail screen: the main PhotosBean on success, a failure signal, and a
 * list of related photo sets.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/**
 * 图集详情页由 NewsDetailPresenter 回调的界面方法
 */
public interface IPhotoDetailView {
    void showSuccessPage(PhotosBean bean, boolean isNet);

    void showFailurePage();

    void setPhotoRelateData(ArrayList<PhotosBean> relateListData);
}
