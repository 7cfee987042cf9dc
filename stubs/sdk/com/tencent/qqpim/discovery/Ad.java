// Stand-in for the Tencent qqpim discovery (Shanhu ad backend) SDK class of the same name: only the members the app calls.
package com.tencent.qqpim.discovery;

import java.util.ArrayList;
import java.util.List;

/** One load result: its display models. */
public class Ad {
    public final List<AdDisplayModel> models = new ArrayList<>();
}
