/*
 * Stand-in for the Shumei device-fingerprint SDK's options class com.ishumei.g.c (in-tree SDK
 * name without source): a(String) sets the organization, b(String) the channel.
 */
package com.ishumei.g;

public class c {

    private String organization;
    private String channel;

    public void a(String organization) {
        this.organization = organization;
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public String getOrganization() {
        return organization;
    }

    public String getChannel() {
        return channel;
    }
}
