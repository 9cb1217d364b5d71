/*
 * Turns a stored text of user ids, such as "[5, 6]", into the matching users through
 * UserDataManager.getUsersByIdsCanGetEmail. A null or empty text, or one that yields no usable id,
 * gives an empty list.
 */
package com.team.teamDoMobileApp.utils;

import com.team.teamDoMobileApp.managers.UserDataManager;
import com.team.teamDoMobileApp.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    public static List<UserModel> getEmailsIdsUserModelsFromDb(String stringEmailsIds, UserDataManager userDataManager) {
        List<UserModel> userModelList = new ArrayList<>();
        if (stringEmailsIds != null && !stringEmailsIds.isEmpty()) {
            List<Integer> emailsIds = new ArrayList<>();
            // Brackets and spaces go first, so "[5]" gives 5 and "[5, 6]" gives 5 and 6.
            stringEmailsIds = stringEmailsIds.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "");
            if (stringEmailsIds.contains(",")) {
                String[] items = stringEmailsIds.split(",");
                for (int i = 0; i < items.length; i++) {
                    // Parts that are not numbers, such as the empty first part of ",5", are
                    // skipped silently.
                    try {
                        emailsIds.add(Integer.parseInt(items[i]));
                    } catch (NumberFormatException e) {
                    }
                }
            } else {
                // A text with no comma is parsed outside any catch. So "[]", which is empty after
                // stripping, or any non-number throws NumberFormatException to the caller.
                emailsIds.add(Integer.valueOf(stringEmailsIds));
            }
            if (!emailsIds.isEmpty()) {
                userModelList = userDataManager.getUsersByIdsCanGetEmail(emailsIds);
            }
        }
        return userModelList;
    }
}
