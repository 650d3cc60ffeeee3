/*
 * Server-reply handler for an add-contact request whose only job, on error or success alike, is to
 * close the progress dialog; the reply body is ignored.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AddContactDismissCallback implements ResultCallback
{
    final AddContact contact;

    AddContactDismissCallback(final AddContact contact)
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
    }

}
