/*
 * Builds a DataSource from a Context through CoreModule.provideDataSource. The Context comes from
 * a Provider and is resolved only inside get. A null DataSource from the module triggers a
 * NullPointerException.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.request.source.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageConfigFactory implements Factory<DataSource> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public StorageConfigFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageConfigFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new StorageConfigFactory(module, contextProvider);
  }

  /**
   * Each call delegates to the module again, so this class keeps no DataSource between calls.
   */
  public static DataSource provideDataSource(CoreModule module, Context context) {
    return Preconditions.checkNotNull(module.provideDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public DataSource get() {
    return provideDataSource(module, contextProvider.get());
  }
}
