package com.zennolio.gamesdk.net.service;

/**
 * @hide
 */
class BaseService$1 {
}
