/*
 * Application-wide singleton Dagger component built from AppModule and DbModule. Each inject
 * method fills the @Inject members of the one listed class, and plus creates a
 * MainTasksActivityComponent that also sees this component's bindings.
 */
package com.team.teamDoMobileApp.injector.components;

import com.team.teamDoMobileApp.TeamDoApplication;
import com.team.teamDoMobileApp.activity.GoogleActivity;
import com.team.teamDoMobileApp.activity.HomeActivity;
import com.team.teamDoMobileApp.activity.LoadingActivity;
import com.team.teamDoMobileApp.activity.LoginActivity;
import com.team.teamDoMobileApp.activity.SignUpActivity;
import com.team.teamDoMobileApp.activity.WelcomeVideoActivity;
import com.team.teamDoMobileApp.db.DbModule;
import com.team.teamDoMobileApp.fragments.CompletionUpdateFragment;
import com.team.teamDoMobileApp.fragments.MainTasksFragment;
import com.team.teamDoMobileApp.fragments.NewProjectFragment;
import com.team.teamDoMobileApp.fragments.OptionsMenuFragment;
import com.team.teamDoMobileApp.fragments.ProjectsWithCompaniesFragment;
import com.team.teamDoMobileApp.fragments.SelectUserFragment;
import com.team.teamDoMobileApp.fragments.UpdateTitleFragment;
import com.team.teamDoMobileApp.injector.AppModule;
import com.team.teamDoMobileApp.injector.modules.MainTasksActivityModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, DbModule.class})
public interface AppComponent {

    // Members injection follows the declared parameter type, so a class that is not listed here
    // gets none of its own fields injected; each new target needs its own overload.
    void inject(TeamDoApplication app);

    // The subcomponent needs a MainTasksActivityModule instance for its own bindings; singletons
    // from AppModule and DbModule are shared with it rather than recreated.
    MainTasksActivityComponent plus(MainTasksActivityModule mainTasksActivityModule);

    void inject(SelectUserFragment fragment);

    void inject(CompletionUpdateFragment completionUpdateFragment);

    void inject(MainTasksFragment mainTasksFragment);

    void inject(NewProjectFragment newProjectFragment);

    void inject(OptionsMenuFragment optionsMenuFragment);

    void inject(ProjectsWithCompaniesFragment projectsWithCompaniesFragment);

    void inject(UpdateTitleFragment updateTitleFragment);

    void inject(LoginActivity loginActivity);

    void inject(SignUpActivity signUpActivity);

    void inject(GoogleActivity googleActivity);

    void inject(WelcomeVideoActivity welcomeVideoActivity);

    void inject(HomeActivity homeActivity);

    void inject(LoadingActivity loadingActivity);

}
