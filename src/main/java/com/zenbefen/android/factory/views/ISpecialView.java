/*
 * Callbacks for a topic page in two channels: the header SpecialSlideBean with its own error, and
 * the content list with a first result, a further result and a shared error.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

/**
 * 专题详情页面，接收 SpecialPresenter 的加载结果
 */
public interface ISpecialView {
    void specialDetailSuccess(SpecialSlideBean bean);

    void specialDetailError();

    void specialContentSuccess(List<SpecialContent> list);

    void specialMoreContentSuceess(List<SpecialContent> list);

    void specialContentError();
}
