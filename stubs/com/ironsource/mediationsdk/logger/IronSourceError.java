// Stand-in for the IronSource SDK: an error report.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
