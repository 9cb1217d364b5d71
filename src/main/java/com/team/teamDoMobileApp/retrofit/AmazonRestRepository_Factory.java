/*
 * Dagger factory for AmazonRestRepository. create() returns the single shared INSTANCE, while
 * get(), provideInstance() and newAmazonRestRepository() each call the constructor, so each builds
 * a new repository and client.
 */
package com.team.teamDoMobileApp.retrofit;

import dagger.internal.Factory;

public final class AmazonRestRepository_Factory implements Factory<AmazonRestRepository> {
  private static final AmazonRestRepository_Factory INSTANCE = new AmazonRestRepository_Factory();

  @Override
  public AmazonRestRepository get() {
    return provideInstance();
  }

  public static AmazonRestRepository provideInstance() {
    return new AmazonRestRepository();
  }

  public static AmazonRestRepository_Factory create() {
    return INSTANCE;
  }

  public static AmazonRestRepository newAmazonRestRepository() {
    return new AmazonRestRepository();
  }
}
