// Stand-in for the payment SDK's merchant settings.
package com.pixel.sdk.models;

public class Settings {
        public String merchantKey;
        public String merchantHash;
}
