package com.hihonor.heartstudykit;

public final class R {
}
