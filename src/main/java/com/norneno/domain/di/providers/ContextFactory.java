/*
 * Supplies the Context held by a CoreModule to dependency injection, and throws a
 * NullPointerException if the module returns null.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides Context object
 */

public final class ContextFactory implements Factory<Context> {
  private final CoreModule module;

  public ContextFactory(CoreModule module) {
    this.module = module;
  }

  public static ContextFactory create(CoreModule module) {
    return new ContextFactory(module);
  }

  /**
   * Both get and callers without a factory instance use this method; each call asks the module
   * again, and nothing is cached here.
   */
  public static Context provideContext(CoreModule module) {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Context get() {
    return provideContext(module);
  }
}
