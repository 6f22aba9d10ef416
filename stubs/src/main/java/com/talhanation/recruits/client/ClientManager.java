// Stand-in for the Recruits mod's com.talhanation.recruits.client.ClientManager: only what ordu calls, written from its calls.
package com.talhanation.recruits.client;

public class ClientManager {
}
