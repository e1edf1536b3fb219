package com.android.vending.billing;

// Stand-in for the Play in-app billing service interface (not served here); billing goes through
// com.synonex.IabHelper, which answers unpaid.
public interface IInAppBillingService extends android.os.IInterface {
}
