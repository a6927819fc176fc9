/*
 * Obtains a SpecialOffersChecker from CoreModule.provideSpecialOffersChecker, passing it a Context
 * and a DataLoader resolved from Providers when get is called. The result is null-checked, so this
 * factory never hands out null.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.enummaps.SpecialOffersChecker;
import com.norneno.domain.request.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides SpecialOffersChecker object
 */

public final class RepositoryFactory implements Factory<SpecialOffersChecker> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  public RepositoryFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataLoaderProvider = dataLoaderProvider;
  }

  public static RepositoryFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider) {
    return new RepositoryFactory(module, contextProvider, dataLoaderProvider);
  }

  /**
   * When called from get, loader is the DataLoader taken from dataLoaderProvider. Only the
   * returned checker is null-checked here, not the arguments.
   */
  public static SpecialOffersChecker provideSpecialOffersChecker(CoreModule module, Context context,
      DataLoader loader) {
    return Preconditions.checkNotNull(module.provideSpecialOffersChecker(context, loader), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves Context first, then DataLoader, on every call.
   */
  @Override public SpecialOffersChecker get() {
    return provideSpecialOffersChecker(module, contextProvider.get(), dataLoaderProvider.get());
  }
}
