package com.norneno.domain.di.providers;

import com.norneno.domain.request.DataLoader;
import com.norneno.domain.request.source.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStorageFactory implements Factory<DataLoader> {
  private final CoreModule module;

  private final Provider<DataSource> storageConfigProvider;

  public LocalStorageFactory(CoreModule module, Provider<DataSource> storageConfigProvider) {
    this.module = module;
    this.storageConfigProvider = storageConfigProvider;
  }

  public static LocalStorageFactory create(CoreModule module,
      Provider<DataSource> storageConfigProvider) {
    return new LocalStorageFactory(module, storageConfigProvider);
  }

  public static DataLoader provideLocalStorage(CoreModule module, DataSource source) {
    return Preconditions.checkNotNull(module.provideRequestExecutor(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public DataLoader get() {
    return provideLocalStorage(module, storageConfigProvider.get());
  }
}
