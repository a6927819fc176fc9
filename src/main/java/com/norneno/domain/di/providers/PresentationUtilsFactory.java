/*
 * Exposes the PresentationUtils from CoreModule.provideUtils to dependency injection with a
 * non-null guarantee.
 */
package com.norneno.domain.di.providers;

import com.norneno.presentation.utils.PresentationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides PresentationUtils object
 */

public final class PresentationUtilsFactory implements Factory<PresentationUtils> {
  private final CoreModule module;

  public PresentationUtilsFactory(CoreModule module) {
    this.module = module;
  }

  public static PresentationUtilsFactory create(CoreModule module) {
    return new PresentationUtilsFactory(module);
  }

  /**
   * The get method calls this. It needs nothing beyond the module, and a null return throws a
   * NullPointerException with the message given.
   */
  public static PresentationUtils provideUtils(CoreModule module) {
    return Preconditions.checkNotNull(module.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public PresentationUtils get() {
    return provideUtils(module);
  }
}
