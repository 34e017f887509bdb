/*
 * Marker contract pairing a view and a presenter that add no methods.
 */
package com.zendanix.playgame.contract.base;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;

public interface EmptyContract {

  interface View2 extends BaseView {}

  interface Presenter extends BasePresenter {

  }
}
