package com.team.teamDoMobileApp.utils;

import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    /**
     * Accepts a single id like "5" or a comma list, optionally bracketed: "[1, 2, x]" gives ids 1
     * and 2, with bad items skipped. Null or empty input gives an empty list without a database
     * call.
     */
    public static List<UserModel> getEmailsIdsUserModelsFromDb(String stringEmailsIds, UserDataManager userDataManager) {
        List<UserModel> userModelList = new ArrayList<>();
        if (stringEmailsIds != null && !stringEmailsIds.isEmpty()) {
            List<Integer> emailsIds = new ArrayList<>();
            if (stringEmailsIds.contains(",")) {
                stringEmailsIds = stringEmailsIds.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "");
                String[] items = stringEmailsIds.split(",");
                for (int i = 0; i < items.length; i++) {
                    try {
                        emailsIds.add(Integer.parseInt(items[i]));
                    } catch (NumberFormatException e) {
                    }
                }
            } else {
                // Without a comma the one id is parsed once its brackets and spaces are gone, so
                // "[5]" gives 5.
                emailsIds.add(Integer.valueOf(stringEmailsIds.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "")));
            }
            if (!emailsIds.isEmpty()) {
                userModelList = userDataManager.getUsersByIdsCanGetEmail(emailsIds);
            }
        }
        return userModelList;
    }
}
