/*
 * Static helper that writes the given AboutCommand into the getAboutCommand field of an
 * AboutFragment.
 */
package com.norneno.app.ui.screens.feature.about.fragment;

import app.ui.about.AboutFragment;
import com.norneno.domain.request2.AboutCommand;

/**
 * Заполняет поля @Inject: AboutFragment.
 */
public final class AboutFragmentInjector {
  private AboutFragmentInjector() {
  }

  public static void inject(AboutFragment instance, AboutCommand getAboutCommand) {
    instance.getAboutCommand = getAboutCommand;
  }
}
