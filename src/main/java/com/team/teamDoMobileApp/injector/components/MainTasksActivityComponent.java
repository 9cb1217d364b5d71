/*
 * Declares the activity-scoped subcomponent that plus() on the app component returns. It injects
 * MainTasksActivity and four fragments, and all five share the objects it scopes, such as its
 * FiltersComponent, within one instance.
 */
package com.team.teamDoMobileApp.injector.components;

import com.team.teamDoMobileApp.activity.MainTasksActivity;
import com.team.teamDoMobileApp.fragments.FilterFragment;
import com.team.teamDoMobileApp.fragments.SelectSortFragment;
import com.team.teamDoMobileApp.fragments.TaskDetailsFragment;
import com.team.teamDoMobileApp.fragments.UpdateTaskFragment;
import com.team.teamDoMobileApp.injector.ActivityScope;
import com.team.teamDoMobileApp.injector.modules.MainTasksActivityModule;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {MainTasksActivityModule.class})
public interface MainTasksActivityComponent {

    void inject(MainTasksActivity mainTasksActivity);

    void inject(UpdateTaskFragment updateTaskFragment);

    void inject(TaskDetailsFragment taskDetailsFragment);

    void inject(SelectSortFragment selectSortFragment);

    void inject(FilterFragment filterFragment);
}
