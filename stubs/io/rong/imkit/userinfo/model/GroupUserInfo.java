// Stand-in for RongCloud IMKit's GroupUserInfo (io.rong.imkit.userinfo.model): a member's info in
// a group; the app has no groups, so none is ever made.
package io.rong.imkit.userinfo.model;

public class GroupUserInfo {
}
