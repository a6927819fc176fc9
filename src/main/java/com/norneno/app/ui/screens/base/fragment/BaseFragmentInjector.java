/*
 * Static helper that writes dependencies into a BaseFragment's fields; the two inject overloads
 * are chosen by argument type, one storing the SessionController, the other the Basket.
 */
package com.norneno.app.ui.screens.base.fragment;

import app.ui.base.BaseFragment;
import com.norneno.domain.Basket;
import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: BaseFragment.
 */
public final class BaseFragmentInjector {
  private BaseFragmentInjector() {
  }

  public static void inject(BaseFragment instance, SessionController norneNoController) {
    instance.norneNoController = norneNoController;
  }

  public static void inject(BaseFragment instance, Basket basket) {
    instance.basket = basket;
  }
}
