// Stand-in for the RongCloud IM SDK: the delivery details handed with a received message (the app reads none).
package io.rong.imlib.model;

public class ReceivedProfile {
}
