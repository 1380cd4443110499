// Stand-in for the AgentWeb library (com.just.agentweb): holds the "open other apps" choice only.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays { ASK }
}
