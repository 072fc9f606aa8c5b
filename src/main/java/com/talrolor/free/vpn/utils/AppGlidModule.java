package com.talrolor.free.vpn.utils;

/**
 * Declares no members of its own; all behavior is inherited.
 */
public class AppGlidModule extends LtLi1I.lltiLLI1_2 {
}
