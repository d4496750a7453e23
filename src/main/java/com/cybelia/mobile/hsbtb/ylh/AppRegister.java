/*
 * Empty subclass that takes all its behavior from GrWXAppRegister.
 */
package com.cybelia.mobile.hsbtb.ylh;

import com.gaore.gamesdk.service.GrWXAppRegister;

public class AppRegister extends GrWXAppRegister {}
