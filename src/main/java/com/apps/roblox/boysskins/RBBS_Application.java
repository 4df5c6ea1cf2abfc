package com.apps.roblox.boysskins;

import app.ads.AdsApplication;

/**
 * The app's Application, named in the manifest, so AdsApplication.onCreate sets up the ads.
 */
public class RBBS_Application extends AdsApplication {
}
