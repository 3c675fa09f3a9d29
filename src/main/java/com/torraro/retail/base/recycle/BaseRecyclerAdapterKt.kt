package com.torraro.retail.base.recycle
