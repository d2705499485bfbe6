// Stand-in for an RTM channel attribute. The app sets no channel attributes, so the stand-in keeps none and
// onAttributesUpdated never fires; the type exists for that callback's signature.
package io.agora.rtm;

public class RtmChannelAttribute {
}
