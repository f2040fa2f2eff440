// Stand-in for Baidu's BDLocation (outside location service, not run here): no location ever arrives.
package com.baidu.location;

public class BDLocation {
}
