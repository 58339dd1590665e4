/*
 * Sends the bare ParametrosAndroidDados command with no user lines and returns the first
 * ParametrosAndroid parsed from the XML reply, or null when the reply is empty or yields no
 * entries.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.xmlreader.XmlReaderParametrosAndroid;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.List;

public class CarregaDadosParametroAndroid extends CarregaDados {

    public CarregaDadosParametroAndroid(BaseActivity activity) {
        super(activity);
    }

    public ParametrosAndroid getParametrosAndroidDados() {

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), "ParametrosAndroidDados"));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderParametrosAndroid xmlReaderServico = new XmlReaderParametrosAndroid(xml);
        List<ParametrosAndroid> listaParametroAndroid = xmlReaderServico.getList();

        // Only the first entry is used, and any further rows are ignored.
        if (listaParametroAndroid.size() > 0)
            return listaParametroAndroid.get(0);

        return null;
    }

}
