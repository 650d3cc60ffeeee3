/*
 * Handles the server reply to an add-contact request: either outcome closes the progress dialog,
 * and a success opens the profile screen of the person described in the reply.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AddContactCallback implements ResultCallback
{
    final AddContact contact;

    AddContactCallback(final AddContact contact)
    {
        this.contact = contact;
    }

    @Override
    public void onError(SPError error)
    {
        contact.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        contact.progressDialog.dismiss();
        // The reply JSON is turned into a PeopleInfo, and only its id goes on to the next screen.
        PeopleInfo peopleInfo = BeanTools.json2PeopleInfo(response);
        Intent intent = new Intent(contact.activity, HeInfoAction.class);
        intent.putExtra("uid", peopleInfo.id);
        // The launch goes through the AddContact object rather than the activity that built the
        // Intent.
        contact.startActivity(intent);
    }

}
