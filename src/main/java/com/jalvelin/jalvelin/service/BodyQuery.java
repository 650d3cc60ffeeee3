/*
 * IQ packet whose child element is a query in the com:sportingcool:message namespace, with the
 * given text inserted verbatim inside a body element.
 */
package com.jalvelin.jalvelin.service;

import org.jivesoftware.smack.packet.IQ;

final class BodyQuery extends IQ
{
    final String body;

    BodyQuery(String s)
    {
        body = s;
    }

    @Override
    public String getChildElementXML()
    {
        return (new StringBuffer()).append("<query xmlns=\"com:sportingcool:message\">").append("<body>").append(body).append("</body>").append("</query>").toString();
    }
}
