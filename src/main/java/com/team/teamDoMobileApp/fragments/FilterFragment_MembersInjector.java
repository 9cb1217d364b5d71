/*
 * Fills FilterFragment's injected FiltersComponent field from a Provider. injectMembers asks the
 * provider for an instance and assigns it through the static injectMFiltersComponent, which can
 * also be called directly with a ready object.
 */
package com.team.teamDoMobileApp.fragments;

import com.team.teamDoMobileApp.components.FiltersComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
    private final Provider<FiltersComponent> mFiltersComponentProvider;

    public FilterFragment_MembersInjector(Provider<FiltersComponent> mFiltersComponentProvider) {
        this.mFiltersComponentProvider = mFiltersComponentProvider;
    }

    public static MembersInjector<FilterFragment> create(Provider<FiltersComponent> mFiltersComponentProvider) {
        return new FilterFragment_MembersInjector(mFiltersComponentProvider);
    }

    @Override
    public void injectMembers(FilterFragment instance) {
        // Calls get() once per injection, so whether fragments share one component depends on how
        // the provider is scoped.
        injectMFiltersComponent(instance, mFiltersComponentProvider.get());
    }

    public static void injectMFiltersComponent(FilterFragment instance, FiltersComponent mFiltersComponent) {
        instance.mFiltersComponent = mFiltersComponent;
    }
}
