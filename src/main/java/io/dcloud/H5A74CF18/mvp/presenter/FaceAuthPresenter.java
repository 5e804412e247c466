package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;

/**
 * Presenter of the face check screen, which makes its requests itself.
 */
public class FaceAuthPresenter extends BasePresenter<BaseView, BaseModel> {
}
